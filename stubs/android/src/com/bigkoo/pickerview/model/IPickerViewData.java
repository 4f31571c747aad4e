// Stand-in for Android-PickerView (com.bigkoo.pickerview): only what the app calls.
package com.bigkoo.pickerview.model;

/** An option that supplies its own text for the picker. */
public interface IPickerViewData {
    String getPickerViewText();
}
