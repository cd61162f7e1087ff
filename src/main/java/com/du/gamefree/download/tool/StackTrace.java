/*
 * Turns stack information into text for logging. One method renders a throwable's full trace. The
 * other labels the calling code's location as "(SimpleClassName:line)".
 */
package com.du.gamefree.download.tool;

import android.util.Log;

public class StackTrace {
	
	 public static String getTrace(Throwable t) {    
	        return Log.getStackTraceString(t);    
	    } 
	 

		public static String getTrace(){
			String result=null;
			if(result==null||"".equals(null)){
				StackTraceElement e = Thread.currentThread().getStackTrace()[5]; 
				String cn=e.getClassName();
				result="("+cn.substring(cn.lastIndexOf(".")+1)+":"+e.getLineNumber()+")";
				
			}
			if(result==null||"".equals(result)){
				try {
					StackTraceElement[] stacks=new Throwable().getStackTrace();
					StackTraceElement e=stacks[2];
					result=e.toString();
				} catch (Exception el) {
					el.printStackTrace();
				}
			}
			
			return result;
		} 

}
