/*
 * Orders Message objects by the millisecond value of their dernier_envoi field, earliest first, so
 * the table lists the oldest send at the top when ascending date order is chosen.
 */
package fr.rendatro.diamant.ivy.viewer;

import java.io.Serializable;
import java.util.Comparator;

public class DateComparatorCroissant implements Comparator, Serializable
{  
        private static final long serialVersionUID = 1L;
        public int compare(Object obj1, Object obj2) {       
                // Both arguments are cast to Message, so an array holding any other type throws
                // ClassCastException.
                if( ((Message)obj1).dernier_envoi.getTimeInMillis() >
                     ((Message)obj2).dernier_envoi.getTimeInMillis() ) {
                        return 1;
                }
                // Equal times give 0.
                if( ((Message)obj1).dernier_envoi.getTimeInMillis() ==
                     ((Message)obj2).dernier_envoi.getTimeInMillis() ) {
                        return 0;
                }
                return -1;
        }
}
