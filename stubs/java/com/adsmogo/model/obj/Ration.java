// Stand-in for the AdsMogo SDK: one network's share of the ad rotation.
package com.adsmogo.model.obj;

public class Ration {
}
