// Stand-in for the bigkoo PickerView library: an item that gives the text a picker column shows for it.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
