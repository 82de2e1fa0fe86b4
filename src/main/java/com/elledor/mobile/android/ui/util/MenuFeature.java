/*
 * Defines the app's menu entries, each holding two icon resources, a title resource, the feature
 * name the server uses and a section code. getPrimaryFeatures and getSecondaryFeatures keep the
 * entries of one section that have a matching FeatureBean in the server list. They fill in a
 * default message for unavailable features, attach the bean to the entry and return the entries in
 * declaration order. getFooterFeatures needs no server data. The feature and listener fields live
 * on the enum constants, so they are shared by every caller, and the last call that sets them
 * wins.
 */
package com.elledor.mobile.android.ui.util;

import android.content.Context;
import android.view.View;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.rest.bean.FeatureBean;

import java.util.ArrayList;

public enum MenuFeature {

	RECENT_ACTIVITY(R.drawable.ic_menu_recentactivity_white, R.drawable.ic_menu_recentactivity_gray, R.string.title_recent_activity, "recentactivity", 0),
	
	ATM_LOCATOR(R.drawable.ic_menu_atmlocator_white, R.drawable.ic_menu_atmlocator_gray, R.string.title_atm_locator, "atmlocator", 0),
	
	EASYHELP(R.drawable.ic_menu_easyhelp_white, R.drawable.ic_menu_easyhelp_gray, R.string.title_easyhelp, "easyhelp", 0),
	
	CARD_ON_OFF_SWITCH(R.drawable.ic_menu_card_onoff_white, R.drawable.ic_menu_card_onoff_gray, R.string.title_card_onoff_switch, "cardonoffswitch", 0),
	
	
	TRANSFER_MONEY(R.drawable.ic_menu_transfermoney_white, R.drawable.ic_menu_transfermoney_gray, R.string.title_transfer_money, "moneytransfer", 1),
	
	GREENDOT(R.drawable.ic_menu_moneypak_white, R.drawable.ic_menu_moneypak_gray, R.string.title_menu_greendot, "greendotdeposit", 1),
	
	CHECK_CAPTURE(R.drawable.ic_menu_easydeposit_white, R.drawable.ic_menu_easydeposit_gray, R.string.title_menu_check_capture, "checkcapture", 1),
	
	BILL_PAY(R.drawable.ic_menu_billpay_white, R.drawable.ic_menu_billpay_gray, R.string.title_bill_pay, "billpay", 1),
	
	DIRECT_DEPOSIT(R.drawable.ic_menu_directdeposit_white, R.drawable.ic_menu_directdeposit_gray, R.string.title_direct_deposit, "directdeposit", 1),
	
	
	/**
	 * TERMS and PRIVACY pass the white icon as both icons, so either icon lookup gives the same
	 * drawable.
	 */
	TERMS(R.drawable.ic_menu_tnc_white, R.drawable.ic_menu_tnc_white, R.string.title_terms, "terms", -1),
	
	PRIVACY(R.drawable.ic_menu_privacyshield_white, R.drawable.ic_menu_privacyshield_white, R.string.title_privacy, "privacy", -1);
	
	/**
	 * These fields are package-private, so code in this package reads them directly instead of
	 * through getters.
	 */
	int whiteIconRes;
	int grayIconRes;
	
	int titleRes;
	
	private String featureName;
	// 0 = primary, 1 = secondary, -1 = footer
	int section;
	
	/**
	 * Stored on the constant itself through setListener, so one listener per entry is shared
	 * across every screen that uses the enum.
	 */
	View.OnClickListener listener;
	
	/**
	 * Stays null until getPrimaryFeatures or getSecondaryFeatures finds a matching bean for this
	 * constant, and is then replaced on each later call.
	 */
	private FeatureBean feature;
	
	private MenuFeature(int whiteicon, int grayicon, int title, String featureName, int section){
		this.whiteIconRes = whiteicon;
		this.grayIconRes = grayicon;
		this.titleRes = title;
		this.featureName = featureName;
		this.section = section;
	}
	
	public final void setListener(View.OnClickListener listener){
		this.listener = listener;
	}
	
	/**
	 * Only section 0 entries whose featureName appears in featureList are returned. For example, a
	 * list holding only "atmlocator" and "easyhelp" yields [ATM_LOCATOR, EASYHELP]. A null or
	 * empty list yields an empty result.
	 */
	public static ArrayList<MenuFeature> getPrimaryFeatures(ArrayList<FeatureBean> featureList, Context context){
		ArrayList<MenuFeature> list = new ArrayList<MenuFeature>();
		for(MenuFeature feature : values()){
			if(feature.section == 0){
				FeatureBean bean = findFeature(featureList, feature.featureName);
				if(bean != null){
					// The caller's bean is changed in place, so an unavailable feature with a null
					// or empty message ends up with the generic unavailable text.
					if(bean.isAvailable() == false){
						if(bean.getMessage() == null || bean.getMessage().equals("")){
							bean.setMessage(context.getString(R.string.general_feature_unavailable));
						}
					}
					feature.feature = bean;
					list.add(feature);
				}
			}
		}
		return list;
	}
	
	/**
	 * Needs no server list; the result always holds TERMS then PRIVACY, the two section -1
	 * constants.
	 */
	public static ArrayList<MenuFeature> getFooterFeatures(){
		ArrayList<MenuFeature> list = new ArrayList<MenuFeature>();
		for(MenuFeature feature : values()){
			if(feature.section == -1){
				list.add(feature);
			}
		}
		return list;
	}
	
	public static ArrayList<MenuFeature> getSecondaryFeatures(ArrayList<FeatureBean> featureList, Context context){
		ArrayList<MenuFeature> list = new ArrayList<MenuFeature>();
		for(MenuFeature feature : values()){
			if(feature.section == 1){
				FeatureBean bean = findFeature(featureList, feature.featureName);
				if(bean != null){
					// A device without a camera overrides the server's availability for check
					// capture and gets a camera-specific message.
					if(bean.getFeatureName().equals("checkcapture"))
					{
						if(!App.hasCamera()){
							bean.setAvailable(false);
							bean.setMessage(context.getString(R.string.warning_device_does_not_have_camera));
						}
					}
					// Runs after the camera check, so the camera message is already non-empty and
					// is not replaced by the generic text.
					if(bean.isAvailable() == false){
						if(bean.getMessage() == null || bean.getMessage().equals("")){
							bean.setMessage(context.getString(R.string.general_feature_unavailable));
						}
					}
					feature.feature = bean;
					list.add(feature);
				}
			}
		}
		return list;
	}
	
	public final boolean isFooter(){
		return section == -1;
	}
	
	public final boolean isSecondary(){
		return section == 1;
	}
	
	public final FeatureBean getFeature(){
		return feature;
	}
	
	/**
	 * Scans the list in order and returns the first bean whose name matches, so with duplicates
	 * the earliest wins. A null list returns null.
	 */
	private static FeatureBean findFeature(ArrayList<FeatureBean> list, String name){
		FeatureBean bean;
		if(list != null){
			for(int i=0; i < list.size(); i++){
				bean = list.get(i);
				if(bean.getFeatureName().equals(name)){
					return bean;
				}
			}
		}
		return null;
	}
	
}
