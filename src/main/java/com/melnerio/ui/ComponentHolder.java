package com.melnerio.ui;

/**
 * Declares no members; HiltBaseFragment casts its generated component to it.
 */
public interface ComponentHolder
{
}
