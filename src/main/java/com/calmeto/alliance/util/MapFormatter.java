/*
 * Renders a map as "key=value" lines, each ending in "\n", in the map's iteration order. A null
 * map yields "".
 */
package com.calmeto.alliance.util;

import java.util.Map;

public class MapFormatter {

	public static String mapToString(Map<String,String> paramMap){
		String result = "";
		if(paramMap != null){
			StringBuilder sb = new StringBuilder();
			for(String name : paramMap.keySet()){
				sb.append(name).append("=").append(paramMap.get(name)).append("\n");
			}
			result = sb.toString(); 
		}
		return result;
	}
}
