/*
 * Resume callback with two overloads: a single flag, or three strings.
 */
package ru.welvebex.pro.welvebex;

public interface OnResumeListener {

	void bodyOnResume(boolean int4);
	void bodyOnResume(String main_name, String doble_name, String string);

}
