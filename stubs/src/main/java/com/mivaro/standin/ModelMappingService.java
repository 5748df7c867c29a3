package com.mivaro.standin;

import java.util.Map;

/**
 * Stand-in for the product mapping (shcss-web/product/queryMappingModelById.do), part of the cloud stand-in:
 * a catalogue model's id at its module's maker (the Broadlink type that the easy-config reads), or code 1
 * for a model with none.
 */
final class ModelMappingService {
    /** modelId -> thirdPartyModelId. */
    private static final Map<String, String> MAPPING = Map.of("0016000100010000", "10039");

    String answer(Map<String, String> p) {
        String third = MAPPING.get(p.get("modelId"));
        if (third == null) {
            return "{\"code\":\"1\",\"desc\":\"no mapping\"}";
        }
        return "{\"code\":\"0\",\"desc\":\"\",\"data\":{\"modelId\":\"" + p.get("modelId") + "\",\"thirdPartyModelId\":\"" + third + "\"}}";
    }
}
