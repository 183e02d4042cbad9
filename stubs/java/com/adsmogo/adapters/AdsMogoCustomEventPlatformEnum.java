// Stand-in for the AdsMogo SDK: the custom-event platform slots.
package com.adsmogo.adapters;

public enum AdsMogoCustomEventPlatformEnum {
    AdsMogoCustomEventPlatform_1
}
