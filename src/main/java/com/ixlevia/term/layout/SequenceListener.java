/*
 * Callbacks for the start and end of a StrLinear reveal sequence.
 */
package com.ixlevia.term.layout;

public abstract interface SequenceListener
{
  public abstract void onStart();

  public abstract void onEnd();
}
