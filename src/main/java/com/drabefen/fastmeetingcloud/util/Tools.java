package com.drabefen.fastmeetingcloud.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
	 public static boolean isNumeric(String str){
		 // "*" accepts zero digits, so "" counts as numeric; signs and decimals do not.
		 Pattern pattern = Pattern.compile("[0-9]*");
		 Matcher isNum = pattern.matcher(str);
		 if( !isNum.matches() ){   
			return false; 
		 } 
		return true;
	 }
}
