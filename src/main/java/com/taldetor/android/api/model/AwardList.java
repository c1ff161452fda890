/*
 * An ArrayList of Award that adds no behaviour of its own.
 */
package com.taldetor.android.api.model;

import java.util.ArrayList;

public class AwardList extends ArrayList<Award> {
}
