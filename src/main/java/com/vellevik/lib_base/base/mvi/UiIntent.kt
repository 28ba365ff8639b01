package com.vellevik.lib_base.base.mvi

/** Marks what a user does on a screen, handed to its view model. */
interface UiIntent
