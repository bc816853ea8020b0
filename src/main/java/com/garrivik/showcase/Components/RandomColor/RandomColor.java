package com.garrivik.showcase.Components.RandomColor;

/**
 * Random colour helper. The callers only create it and keep it in a field; no colour is ever
 * asked of it, so it has no methods.
 */
public class RandomColor {

    public RandomColor() {
    }
}
