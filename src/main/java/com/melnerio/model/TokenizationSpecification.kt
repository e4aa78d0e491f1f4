/*
 * An empty class with no fields or methods, carrying no data.
 */
package com.melnerio.model

class TokenizationSpecification
