package com.dorrivan.combat.survival;

/**
 * Marker type for the survival food-data seam; the survival loop itself
 * runs in {@link SurvivalTicker}.
 */
public interface FoodDataSeam {}
