/*
 * Holds a response state (false, "error" by default), role code constants, an app_ver field, and a
 * request flag with a getter and setter.
 */
package ru.welvebex.pro.welvebex;

public class HeaderResponse {
	boolean state=false;
	public static final int BRIGADIER=0, RSR=1, ADMIN=2, BUHGALTER=3, OFFICE=4;
	String resp_state="error";
	public int flag_request=0;
	int app_ver=106;
	public int get_flag_request()
	{
	 return flag_request;
	} 
public void set_flag_request(int fr)
	{
	    flag_request = fr;
	} 
}
