package com.Player.Source;

public interface SetSnapListener {
}
