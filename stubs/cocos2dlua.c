/* Stand-in for the cocos2d-x engine library libcocos2dlua (the engine is not rebuilt): Tank loads it, nothing in it is called. */
int cocos2dlua_loaded = 1;
