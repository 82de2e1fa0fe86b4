/*
 * Maps each account type to the label text the server uses, and back again through a label-keyed
 * map filled once when the enum loads.
 */
package com.elledor.mobile.android;

import java.util.Map;
import java.util.TreeMap;

public enum AccountType {
    ONEACCOUNT("Customer"), ONEACCOUNT_FLEX("Flex"), ONEACCOUNT_PREMIER("Premier"), ONEACCOUNT_EDGE("Edge");
    
    String label;
    static Map<String,AccountType> LOOKUP = new TreeMap<String, AccountType>();
    // static C'tor creates simple lookup map for enum values by their label:
    static {
        for (AccountType type : AccountType.values())
            LOOKUP.put(type.label, type);
    }
    AccountType(String label) {
        this.label = label;
    }
    /**
     * The match is exact and case-sensitive: "Flex" gives ONEACCOUNT_FLEX, while "flex" gives
     * null.
     */
    public static AccountType fromLabel(String label) {
        return LOOKUP.get(label);
    }
}
