package com.bun.supplier;

/**
 * Stand-in for the MSA OAID SDK's callback type (com.bun.supplier): only stored and passed on
 * by the project's code, so it has no members.
 */
public interface SupplierListener {
}
