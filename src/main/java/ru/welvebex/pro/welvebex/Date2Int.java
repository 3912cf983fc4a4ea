/*
 * Parses dot-separated day, month and year text into three ints in the constructor; the getters
 * return them.
 */
package ru.welvebex.pro.welvebex;

public class Date2Int {
	String str;
	int DD;
	int MM;
	int YY;
	
 public Date2Int(String s) {
	int j=0;
    str = s.trim();
	for(int i=0; i<str.length(); i++)
	{
		// Without a dot DD stays 0 and j stays 0, so the whole string is carried on to the month
		// and year parsing.
		if(".".equals(String.valueOf(str.charAt(i))))
		{
			DD = Integer.valueOf(str.substring(0, i));
			j=i; j++;
			break;
		}
	}
	str=str.substring(j, str.length());
	// Starts at 1, so the month needs at least one digit before its dot.
	for(int i=1; i<str.length(); i++)
	{
		if(".".equals(String.valueOf(str.charAt(i))))
		{
			MM = Integer.parseInt(str.substring(0, i));
			j=i; j++;
			break;
		}
	}
	str=str.substring(j, str.length());
	YY = Integer.parseInt(str);
 }

public int getDD(){
	return DD;
}

public int getMM(){
	return MM;
}

public int getYY(){
	return YY;
}


}
