// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// a message that the SDK's queue handles.
package com.galdarix.uhome.protocol.message;

public abstract class QueueTask {
}
