// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.Source;

/** A node of the device tree kept on the vendor server. */
public class TFileListNode {
}
