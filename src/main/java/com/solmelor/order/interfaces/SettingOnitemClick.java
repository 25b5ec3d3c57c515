/*
 * A one-method listener whose onItemClick carries no data about the click.
 */
package com.solmelor.order.interfaces;

public interface SettingOnitemClick {
    void onItemClick();
}
