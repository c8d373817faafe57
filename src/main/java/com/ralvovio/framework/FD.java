package com.ralvovio.framework;

/**
 * Short name for the framework to use in the project classes.
 */
public class FD extends RalvoVio {
}
