/*
 * Callback interface with integer page-selection and page-scroll notifications.
 */
package com.pribezo.fridge.recipes.custom;

public interface PageListener {
    void onPageSelected(int i);

    void onPageScrolled(int i);
}
