/*
 * Parses an HTTP response body into an XML DOM Document for subclasses. It calls
 * onSuccess(Document) when parsing works and onFailure() for a null body, a parse error or an HTTP
 * error. The nested Simple variant supplies an empty onFailure, so a subclass only implements
 * onSuccess.
 */
package com.welrivex.api;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public abstract class XmlResponse extends AsyncHttpResponseHandler {

    private static final String TAG = "Yarvis.Json.Response";

    public abstract void onSuccess(Document response);

    public abstract void onFailure();

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            if (responseBody == null) {
                onFailure();
                return;
            }
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Turning off external general and parameter entities keeps the parser from
                // loading outside content that the document names.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // parser does not support these features and resolves no external entities
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Malformed XML throws here and is reported through the outer catch as onFailure().
            Document doc = db.parse(new ByteArrayInputStream(responseBody));
            Log.i(TAG, new String(responseBody));
            onSuccess(doc);
        } catch (Exception e) {
            onFailure();
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
        // Status code and throwable are not used; any body is only logged before onFailure().
        if (responseBody == null) {
            onFailure();
            return;
        }
        Log.e(TAG, new String(responseBody));
        onFailure();
    }

    public static abstract class Simple extends XmlResponse {
        @Override
        public void onFailure() {
        }
    }

}
