/*
 * Holds the app's cloud-to-device message permission name as a string constant.
 */
package de.zalvania.xtreme.android.ui;

public final class Manifest {

/** Permissions */
public static final class permission {
    public static final String C2D_MESSAGE = "de.zalvania.xtreme.android.ui.permission.C2D_MESSAGE";
}
}
