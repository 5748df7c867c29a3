package com.mivaro.smarthome.rviewmodule.mkvsion.entity;

/** Short messages of the Rview camera screens: the same toasts as the player SDK's play layout. */
public class Show extends com.garlaza.play.Show {
}
