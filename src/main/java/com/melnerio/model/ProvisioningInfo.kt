package com.melnerio.model

class ProvisioningInfo
