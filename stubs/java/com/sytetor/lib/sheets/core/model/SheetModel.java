/* Replacement for the maker's sheets library, which no registry serves: the base of a row model. */
package com.sytetor.lib.sheets.core.model;

public class SheetModel {
}
