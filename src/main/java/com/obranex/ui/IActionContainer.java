package com.obranex.ui;

/**
 * Marks a screen of the SDK (dialogs and fragments).
 */
public interface IActionContainer {
}
