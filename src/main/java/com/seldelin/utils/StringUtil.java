/*
 * Two string helpers: an emptiness test, and a pass that wraps punctuation marks in HTML spans so
 * the HTML formatting code can lay them out.
 */
package com.seldelin.utils;

public class StringUtil {
	public static boolean isEmpty(String aString) {

		// The literal text null also counts as empty, alongside a null reference and the empty
		// string.
		return aString == null || aString.equals("") || aString.equals("null");
	}
	
	public static String replaceHanziBiaodianFuhao(String aString){
		
		    // Each listed mark becomes a left-floated span rotated 90 degrees. The inserted markup
		    // contains none of the searched characters, so no mark is wrapped twice, whatever the
		    // order.
		    aString = aString.replace("《", "<span style=\"float:left;-webkit-transform:rotate(90deg);\">《</span>");
		    aString = aString.replace("》", "<span style=\"float:left;-webkit-transform:rotate(90deg);\">》</span>");
		    aString = aString.replace("？", "<span style=\"float:left;-webkit-transform:rotate(90deg);\">？</span>");
		    aString = aString.replace("?", "<span style=\"float:left;-webkit-transform:rotate(90deg);\">?</span>");
			aString = aString.replace("。", "<span style=\"float:left;-webkit-transform:rotate(90deg);\">。</span>");
			aString = aString.replace("！", "<span style=\"float:left;-webkit-transform:rotate(90deg);\">！</span>");
			aString = aString.replace("!", "<span style=\"float:left;-webkit-transform:rotate(90deg);\">!</span>");
			aString = aString.replace("、", "<span style=\"float:left;-webkit-transform:rotate(90deg);\">、</span>");
            aString = aString.replace("，", "<span style=\"float:left;-webkit-transform:rotate(90deg);\">，</span>");
            // This character gets the left float but no rotation.
            aString = aString.replace("\ue253", "<span style=\"float:left;\">\ue253</span>");
			return aString;
	}
	
}
