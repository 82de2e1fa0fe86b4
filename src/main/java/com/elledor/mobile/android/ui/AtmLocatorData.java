package com.elledor.mobile.android.ui;

import com.elledor.mobile.rest.bean.result.ATMLocatorResultBean;

import java.util.ArrayList;

/**
 * Holds the ATM Locator data.
 */
final class AtmLocatorData {

  final AtmLocatorActivity activity;

  /** List of all atms */
  private ArrayList<ATMLocatorResultBean.ATMValueObject> atms;

  /** List of nearby atms */
  private ArrayList<ATMLocatorResultBean.ATMValueObject> nearbyAtms;

  /** Constructor setting the Activity which owns/uses this data */
  AtmLocatorData(final AtmLocatorActivity activity) {
    // Both lists start empty rather than null, so they can be iterated before any data arrives.
    this.activity = activity;
    this.atms = new ArrayList<ATMLocatorResultBean.ATMValueObject>();
    this.nearbyAtms = new ArrayList<ATMLocatorResultBean.ATMValueObject>();
  }

}
