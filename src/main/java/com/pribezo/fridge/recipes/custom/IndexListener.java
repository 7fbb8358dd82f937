/*
 * Callback interface reporting a new integer index through onIndexChanged.
 */
package com.pribezo.fridge.recipes.custom;

public interface IndexListener {
    void onIndexChanged(int i);
}
