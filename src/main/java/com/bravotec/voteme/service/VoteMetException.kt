/*
 * An exception carrying a user-facing message, such as the onboarding restart prompt.
 */
package com.bravotec.voteme.service

class VoteMetException(message:String): Exception(message)
