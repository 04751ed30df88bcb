package fr.rendatro.diamant.ivy.viewer;

import java.util.GregorianCalendar;

/**
 * Adds string formatters to a GregorianCalendar; output uses zero-padded day/month and
 * hour/minute/second fields.
 */
public class Calendrier extends GregorianCalendar {

        private static final long serialVersionUID = 1L;

        /**
         * passe l'heure,les minutes et secondes sour forme d'un String
         * @return l'heure
         */
        public String getHMS()
        {
                StringBuffer buf = new StringBuffer("");
                int heure = 0;
                // HOUR runs 0 to 11, so adding 12 for PM gives 12 to 23 and midnight stays 0.
                if (get(AM_PM) == PM)
                {
                        heure = get(HOUR) + 12;
                }
                else
                {
                        heure = get(HOUR);
                }
                if (heure < 10)
                {
                        buf.append("0");
                }
                buf.append(heure);
                buf.append(":");
        
                int minute = get(MINUTE);
                if (minute < 10)
                {
                        buf.append("0");
                }
                buf.append(minute);
                buf.append(":");

                int seconde = get(SECOND);
                if (seconde < 10)
                {
                        buf.append("0");
                }
                buf.append(seconde);
                return buf.toString();
        }

        /**
         *
         * @return la date sous forme d'un String
         */
        public String getJMA()
        {
                StringBuffer buf = new StringBuffer("");
                int jour = get(DATE);
                if (jour < 10)
                {
                        buf.append("0");
                }
                buf.append(jour);
                buf.append("/");
                // MONTH commence à 0
                int mois = get(MONTH) + 1;
                if (mois < 10)
                {
                        buf.append("0");
                }
                buf.append(mois);
                buf.append("/");
                int annee = get(YEAR);
                buf.append(annee);
                return buf.toString();
        }

        /**
         * Le jour du mois,le mois et l'année
         * @return l'heure, les minutes et les secondes et le jour du mois,le mois et l'année sous forme d'un String
         */
        public String getJMA_HMS()
        {
                StringBuffer buf = new StringBuffer("");
                buf.append(getJMA());
                buf.append(" ");
                buf.append(getHMS());
                return buf.toString();
        }
}
