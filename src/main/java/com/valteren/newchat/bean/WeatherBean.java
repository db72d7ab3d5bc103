package com.valteren.newchat.bean;

public class WeatherBean {

    private WeatherId weather_id;

    public WeatherId getWeather_id() {
        return weather_id;
    }

    public void setWeather_id(WeatherId weather_id) {
        this.weather_id = weather_id;
    }

    /**
     * Weather codes; fa is the two-digit code of the day weather, such as "01".
     */
    public static class WeatherId {

        private String fa;

        public String getFa() {
            return fa;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }
    }
}
