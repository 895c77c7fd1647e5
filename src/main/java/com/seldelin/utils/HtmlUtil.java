package com.seldelin.utils;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil {

	private static HtmlUtil instance = null;
	private HtmlUtil(){}
	public static HtmlUtil getInstance(){
		if (instance == null){
			instance = new HtmlUtil();
		}
		return instance;
	}

	public String loadMGHTMLString(String str) {
		return FormatHtmlString(str, "\ue238");
	}

	public String loadXMGHTMLString(String str) {
		return FormatHtmlString(str, ":");
	}



	private String FormatHtmlExample(String aString,boolean IsOld) {
		String matchStr,resultStr;
		String patternString = "[/^[\\u2e80-\\u9ffa_！?，。!? ～\\s]*]*[/$[\\ue234-\\ue364\\u0400-\\u04ff\\u0500-\\u052f\\u0000-\\u00ff\\s]*]*";
		Pattern pattern = Pattern.compile(patternString);
		Matcher matcher = pattern.matcher(aString);

		resultStr = "";
		while (matcher.find()){
			MatchResult result = matcher.toMatchResult();
			matchStr = result.group(0);
			if(matchStr != null && matchStr.length() >0){
				resultStr += "<div style=\"color:#0000ff;padding-left:1px;\">"+matchStr+"</div>";
			}
		}
		if (IsOld == true){
			resultStr = StringUtil.replaceHanziBiaodianFuhao(resultStr);
			resultStr = FormatHanziHtml(resultStr);
		}
		return resultStr;
	}

	private String FormatHanziHtml(String aString){

		String patternString = "[①②③④⑤⑥⑦⑧⑨⑩⑪⑫⑬⑭⑮⑯⑰⑱⑲⑳\\u2e80-\\u9ffa～，！~,!、。？?]";
		Pattern pattern = Pattern.compile(patternString);
		Matcher matcher = pattern.matcher(aString);
		StringBuffer buffer = new StringBuffer();
		while (matcher.find()){
			MatchResult result = matcher.toMatchResult();
			String matchStr = result.group(0);
			if (matchStr.equals("～") || matchStr.equals("~") ){
				matcher.appendReplacement(buffer, "<span style=\"float:left;\">&nbsp\ue261&nbsp</span>");
			}
			else{
				matcher.appendReplacement(buffer, "<span style=\"float:left;\">"+matchStr+"</span>");
			}


		}
		matcher.appendTail(buffer);
		return buffer.toString();
	}

	private String FormatHtmlString(String aString,String separator){
		String resultStr,theString;
		if (aString.length() ==0){
			return "";
		}
		resultStr = "";
		theString = aString;
		int index = theString.lastIndexOf("①");
		boolean IsOld =false;
		if (separator.equals("\ue238")){
			IsOld = true;
		}

		if (index >= theString.length() || index <0){
			if (IsOld == true){
				resultStr += "<div style=\"background-color:#ffffff;margin:10px;padding:5px 5px 5px 5px;border-radius:5px;box-shadow:0 2px 5px rgba(0,0,0,0.5);\">";
			}
			else {
				resultStr += "<div style=\"background-color:#ffffff;margin:10px;padding:5px 5px 5px 5px;border-radius:5px;box-shadow:0 2px 5px rgba(0,0,0,0.5);\">";
			}
			String[] str = theString.split(separator);

			for (int i=0;i<str.length;i++){
				if (i == 0){
					resultStr += FormatHtmlHeadString(str[i],IsOld);
				}
				else{
					resultStr += FormatHtmlExample(str[i],IsOld);
				}
				
			}
			resultStr += "</div>";
		}else {
			if (index >0){
				resultStr += FormatHtmlHeadString(theString.substring(0, index), IsOld);
				theString = theString.substring(index,theString.length());
			}

			String patternString = "[①②③④⑤⑥⑦⑧⑨⑩①②③④⑤⑥⑦⑧⑨⑩⑪⑫⑬⑭⑮⑯⑰⑱⑲⑳]+[\\u0000-\\u2459\\u2470-\\uffff]+";
			Pattern pattern = Pattern.compile(patternString);
			Matcher matcher = pattern.matcher(theString);
			while (matcher.find()){
				MatchResult result = matcher.toMatchResult();
				String matchStr = result.group(0);
				resultStr += "<div style=\"background-color:#ffffff; margin:10px 10px 20px 10px;padding:5px 5px 5px 5px;border-radius:5px;box-shadow:0 2px 5px rgba(0,0,0,0.5);\">";
				String[] str = matchStr.split(separator);
				for (int i=0;i<str.length;i++){
					if (i == 0){
						resultStr += FormatHtmlHeadString(str[i],IsOld);
					}
					else{
						resultStr += FormatHtmlExample(str[i],IsOld);
					}
				}
				resultStr +="</div>";
			}
		}



		return resultStr;
	}

	private String FormatHtmlHeadString(String aString,boolean IsOld){
		String resultStr;
		if (aString.length() !=0){
			String patternString = "([\\ue234-\\ue254\\ue257-\\ue364\\u0400-\\u04ff\\u0500-\\u052f ]+)";
			Pattern pattern = Pattern.compile(patternString);
			Matcher matcher = pattern.matcher(aString);
			StringBuffer buffer = new StringBuffer();

			while (matcher.find()){
				MatchResult result = matcher.toMatchResult();
				String matchStr = result.group(0);

				matcher.appendReplacement(buffer, "<span style=\"color:#2e892e;\">"+matchStr+"</span>");
			}
			matcher.appendTail(buffer);
			resultStr = "<div style=\"color:#bb0000;\">"+buffer+"</div>";

			if (IsOld == true){
				resultStr = StringUtil.replaceHanziBiaodianFuhao(resultStr);
				resultStr = FormatHanziHtml(resultStr);
			}
			return resultStr;
		}
		return "";

	}


}
