package com.melnerio.managers

// Subscriptions manager handed to MainActivityViewModel; only its no-arg constructor is used so far.
class ManageSubscriptions
