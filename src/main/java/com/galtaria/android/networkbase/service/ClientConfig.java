package com.galtaria.android.networkbase.service;

/**
 * Класс конфигурации для transport
 */
public interface ClientConfig<Client, Config> {

    /**
     * Время тайм-аута соединения, в секундах
     *
     * @param connectTimeout
     * @return
     */
    Config connectTimeout(long connectTimeout);

    /**
     * Время тайм-аута при чтении, в секундах
     *
     * @param readTimeout
     * @return
     */
    Config readTimeout(long readTimeout);

    /**
     * Время тайм-аута при отправке, в секундах
     *
     * @param writeTimeout
     * @return
     */
    Config writeTimeout(long writeTimeout);

    /**
     * Включить ssl (https)
     */
    Config isSsl(boolean isSsl);

    /**
     * Получить transport объект для подключения
     *
     * @return transport object
     */
    Client build();
}
