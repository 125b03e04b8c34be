package com.pelnolin.bluerunner.Models.Messages;

import java.io.Serializable;

/**
 * The sender of a Notice: the same user and role record as MessageInteraction.
 */
public class SentBy extends MessageInteraction implements Serializable {
}
