// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the log under the package name some of its files use; the same log as library.common.log.Logger2.
package com.galdarix.library.common.logging;

public class Logger2 extends com.galdarix.library.common.log.Logger2 {
}
