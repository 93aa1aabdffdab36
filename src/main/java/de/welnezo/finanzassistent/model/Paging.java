/*
 * Plain holder of four public int paging values with no behaviour.
 */
package de.welnezo.finanzassistent.model;

public class Paging {

    public int Count;
    public int MaxCount;
    public int MaxPage;
    public int Page;
}
