/*
 * An AdHandler with no members; the interface itself declares none.
 */
package com.taldetor.android;

public class DefaultAdHandler
  implements AdHandler
{
}
