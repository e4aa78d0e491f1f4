package com.melnerio.ui;

/**
 * Declares no members; HiltBaseFragment casts the result of e() to it.
 */
public interface ComponentHolder
{
}
