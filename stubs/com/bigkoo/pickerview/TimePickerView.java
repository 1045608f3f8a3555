// Stand-in for Android-PickerView (com.bigkoo.pickerview): the time picker type, which the app only declares.
package com.bigkoo.pickerview;

public class TimePickerView {
}
