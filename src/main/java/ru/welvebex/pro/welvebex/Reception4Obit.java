package ru.welvebex.pro.welvebex;

/**
 * A plain data holder. All four fields are 0 until assigned.
 */
public class  Reception4Obit{
	public int obj1; // для рассмотрения аспектной связи
	public int obj2; // соответственно, две цифры
	public int zn1; // два знака зодиака
	public int zn2;
}
