package com.dalrator.apps.theme;

/**
 * The base of an app build's settings.
 */
public class BaseTheme {
}
