/*
 * Small helpers that escape text for HTML output and format money amounts.
 */
package com.evtavan.ticketbrokerage;

import java.text.DecimalFormat;

public class TextFormat {
	
    DecimalFormat formatterDecimal = new DecimalFormat("###,###,###.00");

    /**
     * Replaces angle brackets with entities; null yields an empty string.
     */
    public String GetClearText(String Text) {
        
    	if (Text != null)
	        return Text
	            .replace("<", "&lt;")
	            .replace(">", "&gt;");
    	else
    		return "";
    }

    /**
     * Escapes only double quotes; null yields an empty string.
     */
    public String GetSaveText(String Text) {
        
    	if (Text != null)
    		return Text.replace("\"", "&quot;");
		else
			return "";
    }
    private String GetCurrency(double Dec) {
    	
    	return formatterDecimal.format(Dec).replace(",", " ") + " kr";
    }
}
