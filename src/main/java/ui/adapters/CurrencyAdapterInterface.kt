package ui.adapters

/**
 * The screen that hosts ChoiceAdapter's currency list (kind 0); the rows' clicks reach it through
 * ClickHandler type 1.
 */
interface CurrencyAdapterInterface
