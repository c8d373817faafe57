/*
 * Supplies ContextProvider instances through dependency injection. The constructor stores sixteen
 * providers, one per ContextProvider constructor argument. get resolves all sixteen and forwards
 * the values, in the same order, to newInstance, which calls the ContextProvider constructor
 * directly. create is a static way to build the factory from the same providers.
 */
package com.welrivex.providers;

import android.content.Context;

import com.welrivex.providers.recognizer.CalculatorRecognizer;
import com.welrivex.providers.recognizer.CalendarRecognizer;
import com.welrivex.providers.recognizer.ClearDisplayRecognizer;
import com.welrivex.providers.recognizer.ClockRecognizer;
import com.welrivex.providers.recognizer.DefinitionRecognizer;
import com.welrivex.providers.recognizer.GoogleRecognizer;
import com.welrivex.providers.recognizer.HelpRecognizer;
import com.welrivex.providers.recognizer.MusicRecognizer;
import com.welrivex.providers.recognizer.RecipeRecognizer;
import com.welrivex.providers.recognizer.ShopListRecognizer;
import com.welrivex.providers.recognizer.SmartRecognizer;
import com.welrivex.providers.recognizer.SpotifyRecognizer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextProvider_Factory implements Factory<ContextProvider> {
  private final Provider<Context> contextProvider;

  /**
   * This field holds a Provider like its neighbours, despite its name; it supplies the
   * ScreenProvider on which workWithText calls unlock.
   */
  private final Provider<ScreenProvider> screenProvider;

  /**
   * One provider per recognizer, all resolved on every get; ContextProvider consults the
   * recognizers in its own order, not the order held here.
   */
  private final Provider<ShopListRecognizer> shopListRecognizerProvider;

  private final Provider<MusicRecognizer> musicRecognizerProvider;

  private final Provider<SmartRecognizer> smartRecognizerProvider;

  private final Provider<RecipeRecognizer> recipeRecognizerProvider;

  private final Provider<ClockRecognizer> clockRecognizerProvider;

  private final Provider<CalendarRecognizer> calendarRecognizerProvider;

  private final Provider<CalculatorRecognizer> calculatorRecognizerProvider;

  /**
   * Feeds the HelpRecognizer that ContextProvider stores as helperRecognizer and uses both for
   * help confirmations and for help requests.
   */
  private final Provider<HelpRecognizer> helperRecognizerProvider;

  private final Provider<ClearDisplayRecognizer> clearDisplayRecognizerProvider;

  private final Provider<DefinitionRecognizer> definitionRecognizerProvider;

  private final Provider<GoogleRecognizer> googleRecognizerProvider;

  private final Provider<SpotifyRecognizer> spotifyRecognizerProvider;

  /**
   * Feeds the same VisionResponse type that AfterWiki_Factory passes to AfterWiki; whether the two
   * get one shared object depends on how this provider is bound.
   */
  private final Provider<VisionResponse> visionResponseProvider;

  private final Provider<AfterWiki> afterWikiProvider;

  /**
   * Only stores the providers; none of them is resolved until get is called.
   */
  public ContextProvider_Factory(
      Provider<Context> contextProvider,
      Provider<ScreenProvider> screenProvider,
      Provider<ShopListRecognizer> shopListRecognizerProvider,
      Provider<MusicRecognizer> musicRecognizerProvider,
      Provider<SmartRecognizer> smartRecognizerProvider,
      Provider<RecipeRecognizer> recipeRecognizerProvider,
      Provider<ClockRecognizer> clockRecognizerProvider,
      Provider<CalendarRecognizer> calendarRecognizerProvider,
      Provider<CalculatorRecognizer> calculatorRecognizerProvider,
      Provider<HelpRecognizer> helperRecognizerProvider,
      Provider<ClearDisplayRecognizer> clearDisplayRecognizerProvider,
      Provider<DefinitionRecognizer> definitionRecognizerProvider,
      Provider<GoogleRecognizer> googleRecognizerProvider,
      Provider<SpotifyRecognizer> spotifyRecognizerProvider,
      Provider<VisionResponse> visionResponseProvider,
      Provider<AfterWiki> afterWikiProvider) {
    this.contextProvider = contextProvider;
    this.screenProvider = screenProvider;
    this.shopListRecognizerProvider = shopListRecognizerProvider;
    this.musicRecognizerProvider = musicRecognizerProvider;
    this.smartRecognizerProvider = smartRecognizerProvider;
    this.recipeRecognizerProvider = recipeRecognizerProvider;
    this.clockRecognizerProvider = clockRecognizerProvider;
    this.calendarRecognizerProvider = calendarRecognizerProvider;
    this.calculatorRecognizerProvider = calculatorRecognizerProvider;
    this.helperRecognizerProvider = helperRecognizerProvider;
    this.clearDisplayRecognizerProvider = clearDisplayRecognizerProvider;
    this.definitionRecognizerProvider = definitionRecognizerProvider;
    this.googleRecognizerProvider = googleRecognizerProvider;
    this.spotifyRecognizerProvider = spotifyRecognizerProvider;
    this.visionResponseProvider = visionResponseProvider;
    this.afterWikiProvider = afterWikiProvider;
  }

  @Override
  public ContextProvider get() {
    // Arguments are positional and must follow the parameter order of the ContextProvider
    // constructor; each provider's get runs once per call, left to right.
    return newInstance(
        contextProvider.get(),
        screenProvider.get(),
        shopListRecognizerProvider.get(),
        musicRecognizerProvider.get(),
        smartRecognizerProvider.get(),
        recipeRecognizerProvider.get(),
        clockRecognizerProvider.get(),
        calendarRecognizerProvider.get(),
        calculatorRecognizerProvider.get(),
        helperRecognizerProvider.get(),
        clearDisplayRecognizerProvider.get(),
        definitionRecognizerProvider.get(),
        googleRecognizerProvider.get(),
        spotifyRecognizerProvider.get(),
        visionResponseProvider.get(),
        afterWikiProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same providers in the same order.
   */
  public static ContextProvider_Factory create(
      Provider<Context> contextProvider,
      Provider<ScreenProvider> screenProvider,
      Provider<ShopListRecognizer> shopListRecognizerProvider,
      Provider<MusicRecognizer> musicRecognizerProvider,
      Provider<SmartRecognizer> smartRecognizerProvider,
      Provider<RecipeRecognizer> recipeRecognizerProvider,
      Provider<ClockRecognizer> clockRecognizerProvider,
      Provider<CalendarRecognizer> calendarRecognizerProvider,
      Provider<CalculatorRecognizer> calculatorRecognizerProvider,
      Provider<HelpRecognizer> helperRecognizerProvider,
      Provider<ClearDisplayRecognizer> clearDisplayRecognizerProvider,
      Provider<DefinitionRecognizer> definitionRecognizerProvider,
      Provider<GoogleRecognizer> googleRecognizerProvider,
      Provider<SpotifyRecognizer> spotifyRecognizerProvider,
      Provider<VisionResponse> visionResponseProvider,
      Provider<AfterWiki> afterWikiProvider) {
    return new ContextProvider_Factory(
        contextProvider,
        screenProvider,
        shopListRecognizerProvider,
        musicRecognizerProvider,
        smartRecognizerProvider,
        recipeRecognizerProvider,
        clockRecognizerProvider,
        calendarRecognizerProvider,
        calculatorRecognizerProvider,
        helperRecognizerProvider,
        clearDisplayRecognizerProvider,
        definitionRecognizerProvider,
        googleRecognizerProvider,
        spotifyRecognizerProvider,
        visionResponseProvider,
        afterWikiProvider);
  }

  /**
   * Builds a ContextProvider from values already at hand, without the providers; get delegates
   * here, so both paths construct it the same way.
   */
  public static ContextProvider newInstance(
      Context context,
      ScreenProvider screenProvider,
      ShopListRecognizer shopListRecognizer,
      MusicRecognizer musicRecognizer,
      SmartRecognizer smartRecognizer,
      RecipeRecognizer recipeRecognizer,
      ClockRecognizer clockRecognizer,
      CalendarRecognizer calendarRecognizer,
      CalculatorRecognizer calculatorRecognizer,
      HelpRecognizer helperRecognizer,
      ClearDisplayRecognizer clearDisplayRecognizer,
      DefinitionRecognizer definitionRecognizer,
      GoogleRecognizer googleRecognizer,
      SpotifyRecognizer spotifyRecognizer,
      VisionResponse visionResponse,
      AfterWiki afterWiki) {
    return new ContextProvider(
        context,
        screenProvider,
        shopListRecognizer,
        musicRecognizer,
        smartRecognizer,
        recipeRecognizer,
        clockRecognizer,
        calendarRecognizer,
        calculatorRecognizer,
        helperRecognizer,
        clearDisplayRecognizer,
        definitionRecognizer,
        googleRecognizer,
        spotifyRecognizer,
        visionResponse,
        afterWiki);
  }
}
