package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

/**
 * As vezes nao eh necessario enviar algum argumento.
 */
public class EmptyCloudRequest implements CloudCallbacks {
}
